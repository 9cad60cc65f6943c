/*
 * Provides a modal editor for a composite time window adjustment, built around one
 * CompositeTimeModifierPanel above an OK/Cancel button panel. The constructors that take a
 * modifier load it into the panel with modified events switched off. Either button hides the
 * dialog. OK clears the cancelled flag, while Cancel first asks whether to save pending changes.
 * The caller then checks isCanceled and, if needed, calls getTimeWindowModifier, which rebuilds
 * the modifier from whatever the panel currently holds.
 */
package hec2.plugin.timewindow.ui;

import com.rma.editors.AbstractEditor;

import hec2.plugin.timewindow.modifier.CompositeTimeWindowModifier;
import hec2.plugin.timewindow.modifier.TimeWindowModifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaJPanel;

public class TimeWindowModifierDialog extends AbstractEditor 
{
 
	private static final long serialVersionUID = -3777982637076348212L;
	private final RmaJPanel _contentPanel = new RmaJPanel();
	private ButtonCmdPanel _cmdPanel;
	/**
	 * Starts true, so closing the window, or cancelling without agreeing to save, reports the
	 * dialog as cancelled. Only the OK button or a yes answer in askToSave sets it false.
	 */
	private boolean _isCancelled = true;
	private CompositeTimeModifierPanel _compositePanel;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
                        
			TimeWindowModifierDialog dialog = new TimeWindowModifierDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// The dialog is modal, so setVisible(true) blocks until a button hides it, and dispose
			// runs only after that.
			dialog.setVisible(true);
			dialog.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public TimeWindowModifierDialog() 
	{
		
		setModal(true);
		setTitle("Time Window Adjustment Editor");
		initControls();
		addListeners();
	}
  public TimeWindowModifierDialog(Dialog parent) 
  {
    super(parent);
		setModal(true);
		setTitle("Time Window Adjustment Editor");
		initControls();
		addListeners();
  }
	/**
	 * Fills the panel only when given a CompositeTimeWindowModifier. Any other object, including
	 * null, leaves the panel as initControls built it.
	 */
	public TimeWindowModifierDialog(Object timeMod) 
	{
		this();
		if (timeMod instanceof CompositeTimeWindowModifier)
		{
		  CompositeTimeWindowModifier mod = (CompositeTimeWindowModifier)timeMod;
		  
		  boolean isIgnore = isIgnoreModifiedEvents();
		  try
		  {
		    // Modified events stay off while fillPanel loads values. The earlier setting is
		    // restored in finally, even if fillPanel throws.
		    setIgnoreModifiedEvents(true);
		    _compositePanel.fillPanel(mod);
		  }
		  finally
		  {
		    setIgnoreModifiedEvents(isIgnore);
		  }
		}
	}
  /**
   * Behaves like the Object constructor, but the dialog is owned by the given parent.
   */
  public TimeWindowModifierDialog(Dialog parent, Object timeMod) 
  {
    this(parent);
    if (timeMod instanceof CompositeTimeWindowModifier)
    {
      CompositeTimeWindowModifier mod = (CompositeTimeWindowModifier)timeMod;

      boolean isIgnore = isIgnoreModifiedEvents();
      try
      {
        setIgnoreModifiedEvents(true);
        _compositePanel.fillPanel(mod);
      }
      finally
      {
        setIgnoreModifiedEvents(isIgnore);
      }
    }
  }
  private void addListeners()
  {
      _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() 
      {
          public void buttonCmdActionPerformed(ActionEvent e) 
          {
              // Every button ID, including ones other than 4 and 8, ends by hiding the dialog,
              // which returns control to the code that showed the modal dialog.
              switch (e.getID())
              {
                  case 4: // cancel button
                      askToSave();
                      break;
                  case 8: // ok button
                      saveForm();
                      _isCancelled = false;

              }
            setVisible(false);
          }
      });
  }
  
  /**
   * Does nothing when the editor is unmodified, so _isCancelled keeps its value. Otherwise a yes
   * answer clears the flag before saveForm runs, and a no answer sets it.
   */
  public void askToSave()
  {
      if (isModified())
      {
      	int opt = JOptionPane.showConfirmDialog(
      			this,
              "Time Window Adjustment has changed.\n" +
              "Save changes?",
              "Confirm Save",            // title for the dialog box
              JOptionPane.YES_NO_OPTION);   
          if (opt == JOptionPane.YES_OPTION)
          {
          	_isCancelled = false;
          	saveForm();
          }
          else
          {
          	_isCancelled = true;
          }

      }
  }

  public void saveForm()
  {
  }

  protected void initControls()
  {
  	setBounds(100, 100, 450, 300);
  	getContentPane().setLayout(new BorderLayout());
  	_contentPanel.setBorder(new EmptyBorder(5,5,5,5));
  	getContentPane().add(_contentPanel, BorderLayout.CENTER);
  	GridBagLayout gbl_contentPanel = new GridBagLayout();
  	_contentPanel.setLayout(gbl_contentPanel);

    _compositePanel = new CompositeTimeModifierPanel();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0, 0, 5, 0);
    // A weight of 1 in both directions gives this panel all spare space. The button row has
    // near-zero weighty, so it keeps its height as the dialog grows.
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.gridx = 0;
    gbc.gridy = 1;
    _contentPanel.add(_compositePanel, gbc);

    // ok and cancel buttons
    _cmdPanel = new ButtonCmdPanel(12);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1;
    gbc.weighty = 0.0001;
  	gbc.anchor = GridBagConstraints.SOUTHWEST;
  	gbc.fill = GridBagConstraints.HORIZONTAL;
    _contentPanel.add(_cmdPanel, gbc);

  }
	public boolean isCanceled()
	{
		return _isCancelled;
	}
	/**
	 * Reads the panel's current contents on every call rather than anything stored by OK. It
	 * returns whatever savePanel passes to set, or null if set is never called.
	 */
	public TimeWindowModifier getTimeWindowModifier()
	{
	  class MyNamedSetable extends NamedSetable<CompositeTimeWindowModifier>
	  {
	    CompositeTimeWindowModifier mod = null;

      @Override
      public void set(CompositeTimeWindowModifier value)
      {
        mod = value;
      }

      public CompositeTimeWindowModifier get()
      {
        return mod;
      }
	  }
    MyNamedSetable temp = new MyNamedSetable();
    _compositePanel.savePanel(temp);
    return temp.get();
	}
}
