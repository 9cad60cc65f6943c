// Stand-in for the host framework's StudyRegion: a region of the study.
package hec.watershed.model;

public class StudyRegion extends Project
{
}
