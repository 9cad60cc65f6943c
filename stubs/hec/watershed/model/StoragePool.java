// Stand-in for the host framework's StoragePool: a storage region of the study.
package hec.watershed.model;

public class StoragePool extends StudyRegion
{
}
