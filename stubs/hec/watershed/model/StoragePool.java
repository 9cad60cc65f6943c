// Stand-in for the host framework's StoragePool: a study region of stored water.
package hec.watershed.model;

public class StoragePool extends StudyRegion
{
	private static final long serialVersionUID = 1L;
}
