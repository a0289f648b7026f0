/*
 * Region codes as plain constants, with no values or behaviour attached.
 */
package au.com.obbetix.datafactory.common;

public enum Region
{
	EUR, GEN, JAP, USA, ALL, DMD, AUS;
}
