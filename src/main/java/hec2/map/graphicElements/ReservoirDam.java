package hec2.map.graphicElements;

/**
 * A reservoir's dam: where it crosses a stream.
 */
public class ReservoirDam
{
	private String _streamName;
	private double _station;

	/**
	 * Both fields are set only here and have no setters.
	 */
	public ReservoirDam(String streamName, double station)
	{
		_streamName = streamName;
		_station = station;
	}

	public String getStreamName()
	{
		return _streamName;
	}

	public double getStation()
	{
		return _station;
	}
}
