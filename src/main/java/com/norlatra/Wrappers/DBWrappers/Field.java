package com.norlatra.Wrappers.DBWrappers;

/**
 * A table column. Implementations return the same column name from toString(), so a field can
 * be pasted into SQL text directly.
 */
public interface Field
{
	String getColumnName();
}
