/*
 * Holds one label's source and target positions, its text and its kind, either passed in directly
 * or copied once from a LabelSpec; the class has no setters, so the values stay as constructed.
 */
package com.ralvovio.demo;

public class TypedLabel {
    private Position source;

    private Position target;

    private String label;

    private LabelKind kind;

    public TypedLabel(LabelSpec info) {
      this(info.getSource(), info.getTarget(), info.getLabel(),
        info.getKind()
      );
    }

    public LabelKind getKind() {
        return kind;
    }

    public Position getTarget() {
        return target;
    }

    public Position getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Uses the runtime class name, so a subclass prints its own name; source and target are left
     * out of the output.
     */
    @Override
    public String toString() {
        return "<" + getClass().getName() + " (type=" + getKind() + ", value=" + getLabel() + ")>";
    }

    public TypedLabel(Position source, Position target, String label, LabelKind kind) {
        this.source = source;
        this.target = target;
        this.label = label;
        this.kind = kind;
    }
}
