/*
 * Carries no data; its class alone picks the add-button row bound by CareAddAdapter.
 */
package app.adapter;

public class CareAddModel {
}
