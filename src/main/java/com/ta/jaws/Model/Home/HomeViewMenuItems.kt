/*
 * Describes one menu entry as immutable values: class names, a display name, an Int resource, a
 * flag, and optional image, keyword and nameHindi strings.
 */
package com.ta.jaws.Model.Home

/**
 * Only image192, keyword and nameHindi may be null, so the other four must be supplied when
 * building an entry.
 */
data class HomeViewMenuItems(val classnames:String,
                             val name:String,
                             val resources:Int,
                             val isBillAvenue:Boolean,
                             val image192:String?,
                             val keyword:String?,
                             val nameHindi:String?)
