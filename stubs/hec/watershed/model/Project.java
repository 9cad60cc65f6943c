// Stand-in for the host framework's watershed Project: a named part of the study.
package hec.watershed.model;

import hec.lang.NamedType;

public class Project extends NamedType
{
	private static final long serialVersionUID = 1L;
}
