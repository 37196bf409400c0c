/*
 * Carries no data; HeaderAdapter binds items of this type.
 */
package app.adapter;

/**
 * vip付费列表item的header样式和数据
 */
public class EmptyModel2 {

    public EmptyModel2() {}
}
