/*
 * Repository kinds as plain constants, with no values or behaviour attached.
 */
package au.com.obbetix.datafactory.common;

public enum RepositoryType
{
    INFOSTORE,
    SMARTSTORE,
    DATABASE;
}
