package androidx.databinding;

/**
 * The binding component type that DataBinderMapper and ViewDataBinding refer to. The app declares
 * no binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
