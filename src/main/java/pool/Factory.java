package pool;

/** 一个用于创建新对象的工厂。 */
public interface Factory {
  /** 返回一个新实例。 */
  Object create();
}
