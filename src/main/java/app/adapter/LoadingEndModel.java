/*
 * Empty marker; its class picks the end row bound by LoadingEndAdapter.
 */
package app.adapter;

public class LoadingEndModel {
}
