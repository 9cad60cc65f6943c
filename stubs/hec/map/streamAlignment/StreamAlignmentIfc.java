// Stand-in for the host framework's StreamAlignmentIfc: the streams of a stream alignment.
package hec.map.streamAlignment;

import hec.model.StreamElement;

public interface StreamAlignmentIfc
{
	/**
	 * The stream of that name, null when there is none.
	 */
	StreamElement findReach(String streamName);
}
