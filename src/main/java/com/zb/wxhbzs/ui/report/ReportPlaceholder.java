/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zb.wxhbzs.ui.report;

class ReportPlaceholder {
}
