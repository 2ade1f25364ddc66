package app.flow;

/** Marks a flow made from a block. */
public interface FlowBuilder {
}
