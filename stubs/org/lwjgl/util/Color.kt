// Stand-in for LWJGL 2's Color.
package org.lwjgl.util

class Color(val red: Int, val green: Int, val blue: Int, val alpha: Int)
