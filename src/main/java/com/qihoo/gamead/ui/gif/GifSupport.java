/*
 * A package-private class with no fields, methods or constructors declared.
 */
package com.qihoo.gamead.ui.gif;

class GifSupport {

}
