/*
 * Declares an empty annotation type with no members of its own.
 */
package com.ZenneTro.lib;

public @interface DrawableRes 
{
}
