// Stand-in for the host framework's OtherProject: a project on no stream.
package hec.watershed.model;

public class OtherProject extends Project
{
}
