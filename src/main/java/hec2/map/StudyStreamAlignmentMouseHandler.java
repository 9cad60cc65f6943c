/*
 * Extends the stream alignment rename so that, once the base rename succeeds and the user answers
 * yes, references to the old stream name in the current study project are rewritten to the new
 * name. The references covered are computation points, impact areas, and the segments, segment
 * identifiers, nodes and stream names of the projects held by the condition called "Study" in the
 * first condition manager. Names are compared with String.equals, so only exact, case-sensitive
 * matches change. Changed computation points and impact areas flag themselves modified, while a
 * changed condition project flags the whole project modified.
 */
package hec2.map;

import com.rma.client.Browser;
import com.rma.client.StreamAlignmentMouseHandler;
import com.rma.model.Project;

import hec.map.MapPanel;
import hec.model.CommonDataList;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.ComputationPoint;
import hec.watershed.model.Condition;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;

import hec2.util.Hec2I18n;
import hec2.watershed.model.ConditionManager;
import hec2.watershed.model.ImpactAreaManager;
import hec2.watershed.model.StudyProject;

import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class StudyStreamAlignmentMouseHandler extends StreamAlignmentMouseHandler
{
   	public StudyStreamAlignmentMouseHandler(MapPanel panel)
    {
		super(panel);
    }

	public boolean renameStreamElement(StreamElement stream)
	{
		// Captured before the base rename replaces it; every later match uses this value.
		String oldName = stream.getName();
		// If the base rename returns false, no references are touched and false is passed on.
		if(!super.renameStreamElement(stream))
			return false;

		String msg = Hec2I18n.getI18n("UpdateMeasureStreams.Msg").format(oldName);
		String title = Hec2I18n.getI18n("UpdateMeasureStreams.Msg.Title").getText();
		int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msg, title,JOptionPane.YES_NO_OPTION);
		// Any answer other than yes, closing the dialog included, still returns true: the stream
		// keeps its new name and only its references stay unchanged.
		if (opt != JOptionPane.YES_OPTION)
			return true;

		// Read after the base rename, so this is the name the stream now carries.
		String newName = stream.getName();

		Project proj = Browser.getBrowserFrame().getCurrentProject();
		// Only a StudyProject supplies the managers and data lists used below; in any other
		// project the rename stands with no further updates.
		if(!(proj instanceof StudyProject))
			return true;
		StudyProject sproj = (StudyProject)proj;

		// Computation points are updated before the condition manager and the study condition are
		// looked up, so they change even if either is missing.
		updateComputationPoints(sproj, oldName, newName);

		List<ConditionManager> conditionManagerList = sproj.getManagerListForType(ConditionManager.class);
		if(conditionManagerList.size() == 0)
		{
			updateImpactAreas(sproj, oldName, newName);
			return true;
		}

		// Only the first condition manager is consulted; any others in the list are ignored.
		ConditionManager cm = conditionManagerList.get(0);
		Condition studyCondition = (Condition) cm.getObject("Study");
		// Without a "Study" condition there are no projects to update, only the impact areas.
		if(studyCondition == null)
		{
			updateImpactAreas(sproj, oldName, newName);
			return true;
		}

		// Each project is handled by its concrete type; OtherProject and StoragePool have nothing
		// renamed here, so they leave updated false.
		List allProjects = studyCondition.getProjects();
		for(int i=0; i<allProjects.size(); ++i)
		{
			hec.watershed.model.Project prj = (hec.watershed.model.Project) allProjects.get(i);
			boolean updated = false;
			// A reservoir may reference the stream through its segments and its nodes; either list
			// may be null and is then skipped.
			if(prj instanceof Reservoir)
			{
				Reservoir res = (Reservoir) prj;
				Vector<StreamSegment> ssList = res.getStreamSegmentVector();
				if(ssList != null)
				{
					for(int s=0; s<ssList.size(); ++s)
					{
						StreamSegment ss = ssList.get(s);
						// oldName is the receiver of equals, so a null streamName is just a
						// non-match.
						if(oldName.equals(ss.streamName))
						{
							ss.streamName = newName;
							updated = true;
						}
					}
				}
				Vector<Node> nodes = res.getNodeVector();
				if(nodes != null)
				{
					for(int n=0; n<nodes.size(); ++n)
					{
						Node node = nodes.get(n);
						if(updateNode(node, oldName, newName))
							updated = true;
					}
				}
			}
			else if (prj instanceof Levee)
			{
				Levee lev = (Levee) prj;
				List<StreamSegmentIdentifier> ssiList = lev.getStreamSegmentList();
				if(ssiList != null)
				{
					for(int s=0; s<ssiList.size(); ++s)
					{
						StreamSegmentIdentifier ssi = ssiList.get(s);
						if(oldName.equals(ssi.streamName))
						{
							ssi.streamName = newName;
							updated = true;
						}
					}
				}
			}
			else if (prj instanceof Diversion)
			{
				Diversion div = (Diversion) prj;
				// Each end node is checked separately, and updateNode returns false for a missing
				// node.
				Node u = div.getUpstreamNode();
				if(updateNode(u, oldName, newName))
					updated = true;
				Node d = div.getDownstreamNode();
				if(updateNode(d,oldName, newName))
					updated = true;
			}
			else if (prj instanceof ChannelMod)
			{
				ChannelMod cmod = (ChannelMod) prj;
				if(oldName.equals(cmod.getStreamName()))
				{
					cmod.setStreamName(newName);
					updated = true;
				}
			}
			else if (prj instanceof OtherProject)
			{}
			else if (prj instanceof StoragePool)
			{}
			// The project, not the individual condition project, is marked modified, and only when
			// at least one reference in this condition project changed.
			if(updated)
				proj.setModified(true);
		}
		// Impact areas run last.
		updateImpactAreas(sproj, oldName, newName);
		return true;
	}

	private void updateImpactAreas(StudyProject sproj, String oldName, String newName)
	{
		// The list is looked up by the ImpactArea class name; if the project has none, nothing is
		// updated.
		ImpactAreaManager wiam = (ImpactAreaManager)sproj.getCommonDataList(ImpactArea.class.getName());
		if (wiam == null)
			return;
		else
		{
			// Each matching impact area is renamed and flagged modified on its own.
			Object[] iaList = wiam.getObjectArray();
			for (int i=0; i<iaList.length; ++i)
			{
				ImpactArea ia = (ImpactArea)iaList[i];
				if(oldName.equals(ia.getStreamName()))
				{
					ia.setStreamName(newName);
					ia.setModified(true);
				}
			}
		}
	}

	private void updateComputationPoints(StudyProject sproj, String oldName, String newName)
	{
		// Looked up by the literal full name of ComputationPoint; a project without that list
		// leaves computation points untouched.
		CommonDataList compPtList = sproj.getCommonDataList("hec.watershed.model.ComputationPoint");
		if(compPtList == null)
			return;
		Object[] cptList = compPtList.getObjectArray();
		for (int i=0; i<cptList.length; ++i)
		{
			ComputationPoint cp = (ComputationPoint) cptList[i];
			if(oldName.equals(cp.getStreamName()))
			{
				cp.setStreamName(newName);
				cp.setModified(true);
			}
		}
	}

	/**
	** Update the stream reference for a node.
	*/
	private boolean updateNode(Node node, String oldName, String newName)
	{
		// Returns true only for a non-null node whose stream name equals oldName; callers fold
		// this into their updated flag.
		if(node == null)
			return false;
		if(oldName.equals(node.getStreamName()))
		{
			node.setStreamName(newName);
			return true;
		}
		return false;
	}
}
