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

    @Override
    public String toString() {
        return "<" + getClass().getName() + " (type=" + getKind() + ", value=" + getLabel() + ")>";
    }

    public TypedLabel(Position startBounds, Position endBounds, String labelName, LabelKind style) {
        this.source = startBounds;
        this.target = endBounds;
        this.label = labelName;
        this.kind = style;
    }
}
