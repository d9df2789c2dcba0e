/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.mivivex.cw_plugin.adpter.invoicenew;

public class SdkMyInvoiceNextAdapter {
}
