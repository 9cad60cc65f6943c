// Stand-in for the host framework's ButtonGifStrings; the code uses it only as a type.
package hec.map;

public class ButtonGifStrings
{
}
