// Stand-in for the host framework's TransformCache; the code uses it only as a type.
package hec.map;

public class TransformCache
{
}
