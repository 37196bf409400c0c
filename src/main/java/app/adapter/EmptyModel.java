/*
 * Empty class with no fields or methods, serving as a type that carries no data.
 */
package app.adapter;

public class EmptyModel {
}
