// Stand-in for the host framework's watershed Project: a measure (project) of a study condition.
package hec.watershed.model;

public class Project
{
}
