/*
 * Plain stand-in for the proprietary native PDF renderer, which this project cannot ship: only
 * the members that the app's pdf package calls.
 */
package com.adobe.reader;

public class ARDocViewManager
{
}
