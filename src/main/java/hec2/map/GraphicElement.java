package hec2.map;

import hec.lang.NamedType;
import hec.map.ButtonGifStrings;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.selection.GraphicElementSelectionEvent;

import hec2.plugin.action.GraphicElementAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.factories.GraphicElementEditActionFactory;
import hec2.plugin.model.ModelAlternative;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

import rma.swing.RmaImage;

/**
 * Base map element carrying identity, owning model alternative, secondary elements, actions and
 * tree icon; drawing and hit-testing do nothing here and are meant to be overridden.
 */
public class GraphicElement extends NamedType implements Serializable
{
	static final long serialVersionUID = 1059143290281885988L;
    private static final String TYPE = "";
    private String _programName = "";
    private int _priority=10;
    private Vector _secondaryElementList = new Vector(0);
	private ModelAlternative _modelAlt;
	private boolean _found;	
	/**
	 * Transient, so after deserialization the reference system is null until set again.
	 */
	transient CoordinateReferenceSystem _coordinateReferenceSystem=null;
    /**
     * Transient and built lazily, so a deserialized element recreates its edit action on the next
     * getEditAction call.
     */
    transient private GraphicElementAction _geEditAction;
    private List<OutputElement> _outputElements = new ArrayList<OutputElement>();
    private boolean _allowsEditing = true;
    private boolean _hasSaveFlag = false;
    private boolean _hasConvergenceFlag = false;
    private ButtonGifStrings _mapTool;
    private String _iconName = "Images/TreeLeaf.gif";
    /**
     * Transient cache; reloaded from the icon filename on the next getTreeIcon call.
     */
    transient private Icon _icon;
  
    public GraphicElement()
    {
    }
    
    public GraphicElement(String programName)
    {
        _programName = programName;
    }

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		this._coordinateReferenceSystem = crs;
	}

     /**
      * Retrieves the Coordinate reference system of this element
      */
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return this._coordinateReferenceSystem;
	}
	
    /**
     * Return the element type.
     */
    public String getElementType()
    { 
        return TYPE;
    }

    /**
     * Draw the element.
     */
    public void draw(Graphics g, MapPanel panel, boolean selected, boolean editing) 
    {
    }

    /**
     * Set the priority
     */
    public void setPriority(int p)
    {
        _priority = p;
    }

    /**
     * Get the priority.
     */
    public int getPriority()
    {
        return _priority;
    }
    
    /**
     * Set the program name
     */
    public void setProgramName(String n)
    {
        _programName = n;
    }
    
    /**
     * Get the program name
     */
    public String getProgramName()
    {
        return _programName;
    }
	
	/**
       Set the model alternative that owns this element
     */
	public void setModelAlternative(ModelAlternative modelAlt)
	{
		_modelAlt = modelAlt;
	}
	/**
       Get Model alternative.
    */
	public ModelAlternative getModelAlternative()
	{
     	return _modelAlt;
	}
    /**
     * Add a secondary element, kept ordered by ascending priority
     */
    public void addSecondaryElement(GraphicElement ge)
    {
    	// Insertion is stable: an element goes after every existing one of equal priority, so
    	// equal priorities keep the order they were added in. With priorities 5, 10, 10, a new 10
    	// lands after both 10s and before a 20.
    	boolean done = false;
    	int n = _secondaryElementList.size();
    	for (int i=0; i<n; i++)
    	{
    		GraphicElement sge = (GraphicElement)_secondaryElementList.get(i);
    		// Priority is read at insert time only; changing it later does not reorder the list.
    		if (sge.getPriority() > ge.getPriority())
    		{
    			_secondaryElementList.insertElementAt(ge, i);
    			done = true;
    			break;
    		}
    	}
    	if (!done)
    	{
			_secondaryElementList.add(ge);
    	}
    }

    /**
     * Retrieve the secondary elements
     */
    public List getSecondaryElementList()
    {
      // Returns the live list, so callers' changes bypass the priority ordering.
      return _secondaryElementList;
    }
    
    public void clearSecondaryElementList()
    {
    	_secondaryElementList.clear();
    }

    public void setFound(boolean tf)
    {
    	_found = tf;
    }
    public boolean isFound()
    {
    	return _found;
    }

    /**
     * Check to see if the element contains the specified point.
     *
	 @param wpt Point in world coordinates
	 @param tol Tolerance in world coordinates.
     */
    public boolean contains(WorldPt wpt, double tol)
    {
      return false;
    }
    
    protected void createAction()
    {
        _geEditAction = GraphicElementEditActionFactory.createEditAction(this);
    }
    
    /**
     * Returns the edit action for this element, creating it if editing is allowed
     */
    public GraphicElementAction getEditAction()
    {
     	// Only a null action triggers creation, so turning editing off after the action exists
     	// does not remove it.
     	if (_geEditAction == null)
     	{
	        if (allowsEditing())
	        {	 
                createAction();
    	    }
        }
        
    	// Null when editing is not allowed and no action was created yet.
    	return _geEditAction;
    }

    public List<GraphicElementAction> getAllGraphicElementEditActions()
    {
        List<GraphicElementAction> retval = new ArrayList<GraphicElementAction>(); 
        // The edit action may be null, so this list can contain a null first entry.
        retval.add(getEditAction());
        retval.addAll(getInputActions());
        
        return retval;
    }
    
    /**
     * Returns a list of additional input actions for this element
     * Classes that need additional input actions will override
     */
    public List<GraphicElementAction> getInputActions()
    {
        List<GraphicElementAction> retval = new ArrayList<GraphicElementAction>();
        return retval; 
    }
    
    /**
     * Adds an output action, binding it to this element and its model alternative
     */
    public void addOutputAction(OutputElement output)
    {
        if (output != null)
        {
            // The output is bound to the model alternative current at add time; a later
            // setModelAlternative does not rebind outputs already added.
            output.setGraphicElement(this);
            output.setModelAlternative(this.getModelAlternative());
            _outputElements.add(output);
        }
    }
    
    /**
     * Returns  all the output actions for an element
     */
    public List<OutputElement> getOutputActions()
    {
        // Returns the live list.
        return _outputElements;
    }
    
    /**
     * Can the use edit this element via a dialog?
     */
    public boolean allowsEditing()
    {
        return _allowsEditing;
    }
    
    /**
     * Set if this element allows user editing
     * @param allowEditing can the user edit this element
     */
    public void setAllowsEditing(boolean allowEditing)
    {
        _allowsEditing = allowEditing;
    }
    
    /**
     * Returns the name of the element
     */
    public String toString()
    {
        // Tree and list displays show the element by its name.
        return getName();
    }

    /**
	 * sets the save flag
	 */
	public void setHasSaveFlag(boolean flag)
	{
		_hasSaveFlag = flag;
	}
	/**
	 * returns true if element has a save flag
	 * @return true if element has a save flag
	 */
	public boolean hasSaveFlag()
	{
		return _hasSaveFlag;
	}
	
	/**
	 * returns true if element has a convergence flag
	 * @return true if element has a convergence flag
	 */
	public boolean hasConvergenceFlag()
	{
		return _hasConvergenceFlag;
	}
	/**
	 * sets the convergence flag
	 */
	public void setHasConvergenceFlag(boolean  b)
	{
		_hasConvergenceFlag = b;
	}
	
	public void setMapTool(ButtonGifStrings mapTool)
	{
		_mapTool = mapTool;
	}
	
	public ButtonGifStrings getMapTool()
	{
		return _mapTool;
	}
	
    public boolean intersects(WorldRegion wregion)
    {
        return false;
    }
    
    public WorldRect getExtents()
    {
        // Default extents are an empty rectangle; elements with geometry override this.
        return new WorldRect();
    }
    
    public Icon getTreeIcon()
    {
        if (_icon == null)
        {
            String iconName = getIconFilename();
            // A null filename leaves the icon null and retries on every call.
            if (iconName != null)
            {
                _icon = RmaImage.getImageIcon(iconName);
            }
        }
        return _icon;
    }

    public void setTreeIcon(Icon icon)
    {
        _icon = icon;
    }
    
    public String getIconFilename()
    {
        return _iconName;
    }
    
    public void setIconFilename(String iconName)
    {
        _iconName = iconName;
        // Clears the cached icon so the next getTreeIcon loads the new file; an icon given through
        // setTreeIcon is discarded too.
        _icon = null;
    }
    
    /**
     * Hook for subclasses to respond to selection events; does nothing by default
     */
    public void handleSelectionEvent(GraphicElementSelectionEvent e)
    {
        
    }
  
}
