/*
 * Empty class with no fields, used as the item type that GuideAdapter binds.
 */
package app.adapter;

public class PlaceholderModel {
}
