/*
 * Gives access to the refresh container a kernel belongs to.
 */
package app.core;

// 刷新内核，提供所属的刷新容器
public interface RefreshKernel {
    RefreshLayout getLayout();
}
