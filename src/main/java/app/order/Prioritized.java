package app.order;

/** Something drawn or run in priority order: lower values come first. */
public interface Prioritized {
  int getPriority();
}
