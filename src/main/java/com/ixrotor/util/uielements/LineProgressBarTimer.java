/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixrotor.util.uielements;

public class LineProgressBarTimer
{

}
