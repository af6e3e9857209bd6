/*
 * A singleton one-argument function that writes each value to the debug log after the text
 * "emitting value" and returns Unit. IntervalLiveData calls it for each debounced value.
 */
package app.core2;

final class ValueLogger extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ValueLogger INSTANCE = new ValueLogger();

    ValueLogger() {
        super(1);
    }

    public final void logValue(Object value) {
        logging.Logger2.d("emitting value " + value);
    }

    @Override
    public Object invoke(Object o) {
        logValue(o);
        return kotlin.Unit.INSTANCE;
    }
}
