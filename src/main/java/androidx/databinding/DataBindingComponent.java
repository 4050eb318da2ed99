package androidx.databinding;

/**
 * The component that bindings get their adapter instances from. This app's layouts use only
 * static binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
