// Stand-in for the host framework's StreamPolyLine: a line along a stream.
package hec.model;

import hec.map.WorldLine;

public class StreamPolyLine extends WorldLine
{
}
