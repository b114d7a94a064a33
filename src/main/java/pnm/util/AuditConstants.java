package pnm.util;

/**
 * Constants shared by the audit classes.
 */
public interface AuditConstants
{
}
