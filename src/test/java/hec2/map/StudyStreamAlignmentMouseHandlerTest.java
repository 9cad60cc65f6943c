/*
 * Tests that renaming a stream through the map's stream alignment mouse handler carries the new
 * name into the current study only when the user agrees. Each test first builds a study with
 * makeStudy, whose elements all lie on stream "Main". rename then starts a daemon thread that
 * answers the real Swing dialogs: it types "Trunk" into the input dialog and presses the chosen
 * button of the follow-up question, while the test thread waits in renameStreamElement. setUp and
 * tearDown give each test a fresh browser frame and clear the current project.
 */
package hec2.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.model.Project;

import hec.map.MapPanel;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.watershed.model.ConditionManager;
import hec2.watershed.model.ImpactAreaManager;
import hec2.watershed.model.StudyProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StudyStreamAlignmentMouseHandlerTest
{
	private StudyProject _study;
	/**
	 * These elements are created fresh for each test instance; makeStudy puts them on "Main", and
	 * the tests read their names back after the rename.
	 */
	private ComputationPoint _cp = new ComputationPoint();
	private ImpactArea _ia = new ImpactArea();
	private StreamSegment _segment = new StreamSegment();
	private Node _resNode = new Node();
	private StreamSegmentIdentifier _ssi = new StreamSegmentIdentifier();
	private Node _divNode = new Node();
	private ChannelMod _cmod = new ChannelMod();
	private StreamElement _stream = new StreamElement("Main");

	@Before
	public void setUp()
	{
		Browser.setBrowserFrame(new BrowserFrame());
	}

	@After
	public void tearDown()
	{
		Browser.getBrowserFrame().dispose();
		Project.setCurrentProject(null);
	}

	/**
	 * The current study, its computation point, impact area and "Study"-condition projects on stream "Main".
	 */
	private void makeStudy(boolean withConditions, String conditionName)
	{
		_study = new StudyProject("s", "/tmp", 0, 0);
		Project.setCurrentProject(_study);
		ConditionManager cm = new ConditionManager();
		Condition condition = new Condition(conditionName);
		cm.addObject(condition);
		// When withConditions is false, the condition manager is built and filled but never added,
		// so the study holds no conditions.
		if (withConditions)
			_study.addManager(cm);
		// Computation points go in a plain data list registered by element class, which is then
		// found again by class name to add the point.
		_study.addManager(new hec.model.CommonDataList(ComputationPoint.class));
		_study.getCommonDataList(ComputationPoint.class.getName()).addObject(_cp);
		ImpactAreaManager iam = new ImpactAreaManager();
		iam.addObject(_ia);
		_study.addManager(iam);
		Reservoir res = new Reservoir();
		res.getStreamSegmentVector().add(_segment);
		res.getNodeVector().add(_resNode);
		Levee lev = new Levee();
		lev.getStreamSegmentList().add(_ssi);
		Diversion div = new Diversion();
		div.setUpstreamNode(_divNode);
		// The condition's projects cover each kind of stream-bearing item: reservoir segments and
		// nodes, a levee's segment identifier, a diversion's upstream node and a channel
		// modification; the storage pool gets no stream name.
		condition.getProjects().add(res);
		condition.getProjects().add(lev);
		condition.getProjects().add(div);
		condition.getProjects().add(_cmod);
		condition.getProjects().add(new StoragePool());
		_cp.setStreamName("Main");
		_ia.setStreamName("Main");
		_segment.streamName = "Main";
		_resNode.setStreamName("Main");
		_ssi.streamName = "Main";
		_divNode.setStreamName("Main");
		_cmod.setStreamName("Main");
	}

	/**
	 * Renames the stream to "Trunk" in the real input dialog, then answers the update question.
	 */
	private boolean rename(String updateAnswer) throws Exception
	{
		// The answers must come from another thread, because the modal dialogs block the calling
		// thread until they close.
		Thread answerer = new Thread(() -> {
			press("ok", "Trunk");
			press(updateAnswer, null);
		});
		// A daemon thread, so one still polling for a dialog cannot keep the JVM running.
		answerer.setDaemon(true);
		answerer.start();
		return new StudyStreamAlignmentMouseHandler(new MapPanel()).renameStreamElement(_stream);
	}

	/**
	 * Waits for the showing dialog, types the text (if any) and presses its button.
	 */
	private static void press(String button, String text)
	{
		// The button is matched by the look and feel's own text, for example the value of
		// "OptionPane.yesButtonText", rather than a fixed English label.
		String label = UIManager.getString("OptionPane." + button + "ButtonText");
		try
		{
			// Polls up to 200 times, 50 ms apart (about ten seconds), for a showing dialog; if
			// none appears it returns without pressing, and the test's timeout ends the test.
			for (int i = 0; i < 200; ++i)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing())
					{
						// Lets the dialog's shown event run first: it resets the option pane's value.
						Thread.sleep(100);
						// Running an empty task first drains the events already queued on the
						// event thread before the click is made.
						SwingUtilities.invokeAndWait(() -> {});
						SwingUtilities.invokeAndWait(() -> click(w, label, text));
						return;
					}
				}
				Thread.sleep(50);
			}
		}
		catch (Exception e)
		{
			// Interruption or a failure on the event thread is rethrown unchecked, ending the
			// answering thread.
			throw new IllegalStateException(e);
		}
	}

	private static void click(Container c, String label, String text)
	{
		for (Component child : c.getComponents())
		{
			// Walks the component tree depth first, filling any text field when text is given and
			// clicking each button whose text equals label.
			if (child instanceof JTextField && text != null)
				((JTextField) child).setText(text);
			else if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText()))
				((AbstractButton) child).doClick();
			else if (child instanceof Container)
				click((Container) child, label, text);
		}
	}

	@Test(timeout = 20000)
	public void answeredYesCarriesTheNewNameIntoTheStudy() throws Exception
	{
		makeStudy(true, "Study");
		// Answering yes must rename the stream and every "Main" item, and mark the computation
		// point, the impact area and the study as modified.
		assertTrue(rename("yes"));
		assertEquals("Trunk", _stream.getName());
		assertEquals("Trunk", _cp.getStreamName());
		assertEquals("Trunk", _segment.streamName);
		assertEquals("Trunk", _resNode.getStreamName());
		assertEquals("Trunk", _ssi.streamName);
		assertEquals("Trunk", _divNode.getStreamName());
		assertEquals("Trunk", _cmod.getStreamName());
		assertEquals("Trunk", _ia.getStreamName());
		assertTrue(_cp.isModified() && _ia.isModified() && _study.isModified());
	}

	@Test(timeout = 20000)
	public void answeredNoRenamesOnlyTheStream() throws Exception
	{
		makeStudy(true, "Study");
		// Answering no must rename only the stream element itself and leave the study unmodified.
		assertTrue(rename("no"));
		assertEquals("Trunk", _stream.getName());
		assertEquals("Main", _cp.getStreamName());
		assertEquals("Main", _cmod.getStreamName());
		assertEquals("Main", _ia.getStreamName());
		assertFalse(_study.isModified());
	}

	@Test(timeout = 20000)
	public void missingStudyConditionOrConditionManagerStillUpdatesTheStudyWideLists() throws Exception
	{
		// With the condition named "Base" instead of "Study", the channel modification keeps
		// "Main", while the computation point and impact area still change.
		makeStudy(true, "Base");
		assertTrue(rename("yes"));
		assertEquals("Trunk", _cp.getStreamName());
		assertEquals("Main", _cmod.getStreamName());
		assertEquals("Trunk", _ia.getStreamName());

		// The stream is renamed back and makeStudy rebuilds the study and resets every item to
		// "Main", so the second rename again goes from "Main" to "Trunk".
		_stream.setName("Main");
		makeStudy(false, "Study");
		assertTrue(rename("yes"));
		assertEquals("Trunk", _cp.getStreamName());
		assertEquals("Trunk", _ia.getStreamName());
	}
}
