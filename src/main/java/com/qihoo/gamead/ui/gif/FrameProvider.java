package com.qihoo.gamead.ui.gif;

/**
 * Shows the next frame and tells how long it stays, in ms.
 */
interface FrameProvider {

	int nextDelay();
}
