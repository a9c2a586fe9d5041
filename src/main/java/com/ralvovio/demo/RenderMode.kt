/*
 * Lists three render modes; no behaviour is attached to them here.
 */
package com.ralvovio.demo

enum class RenderMode {
    RENDER_OVERRIDE,
    RENDER_OPEN,
    RENDER_OPEN_OVERRIDE;
}
