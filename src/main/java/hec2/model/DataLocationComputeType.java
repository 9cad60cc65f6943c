package hec2.model;

/**
 * How the value of a data location comes about: computed by a model, or known beforehand.
 */
public enum DataLocationComputeType
{
	/**
	 * Stored in XML by constant name, so renaming breaks files already written.
	 */
	Computed,
	Known
}
