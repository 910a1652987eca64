package androidx.databinding;

/**
 * The mapper the data binding runtime loads (normally generated); hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registers the app's own mapper so bindings for the app's layouts are found through this
        // one.
        addMapper(new com.calbenix.litemessages.DataBinderMapperImpl());
    }
}
