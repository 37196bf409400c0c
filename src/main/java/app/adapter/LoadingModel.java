/*
 * Empty marker; its class picks the loading row bound by LoadingAdapter.
 */
package app.adapter;

public class LoadingModel {
}
