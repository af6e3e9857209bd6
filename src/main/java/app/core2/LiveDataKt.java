/*
 * Builds LiveData pipelines: the combineLatest functions join two to five sources into one
 * MediatorLiveData. After every source has delivered a non-null value, that result emits the
 * combiner's output on each later change of any source. Each combiner keeps the latest value per
 * source in its own ObjectRef. The per-source observer lambdas write that slot, then reach the
 * matching tryEmit through a dispatch helper and an access$ bridge. The singleEvent flag picks
 * SingleEventLiveData instead of a plain MediatorLiveData, and the $default methods resolve an
 * omitted singleEvent to false; map2, switchMap and filterNotNull wrap single-source
 * transformations.
 */
package app.core2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Ref.ObjectRef;

public abstract class LiveDataKt {
  /**
   * Casts the mapper's result to LiveData, so a function returning any other non-null type fails
   * with ClassCastException when the source emits.
   */
  private static final LiveData invokeSwitchMapper(Function1 function, Object value) {
    return (LiveData)function.invoke(value);
  }

  /**
   * Always builds a plain MediatorLiveData result, because singleEvent is fixed to false here.
   */
  public static final LiveData combineLatest4(LiveData source, LiveData b, LiveData c, LiveData d, Function4 combiner) {
    return combineLatest4Mediator(source, b, c, d, combiner, false);
  }

  /**
   * Thin entry point that passes every argument to combineLatest3Mediator unchanged;
   * combineLatest2 below does the same for two sources.
   */
  public static final LiveData combineLatest3(LiveData source, LiveData b, LiveData c, Function3 combiner, boolean singleEvent) {
    return combineLatest3Mediator(source, b, c, combiner, singleEvent);
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest3$default(LiveData source, LiveData b, LiveData c, Function3 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest3(source, b, c, combiner, (mask & 8) != 0 ? false : singleEvent);
  }

  public static final LiveData combineLatest2(LiveData source, LiveData b, Function2 combiner, boolean singleEvent) {
    return combineLatest2Mediator(source, b, combiner, singleEvent);
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest2$default(LiveData source, LiveData b, Function2 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest2(source, b, combiner, (mask & 4) != 0 ? false : singleEvent);
  }

  /**
   * Example with sources a to e: if a emits 1, b emits 2, c emits 3 and d emits 4, nothing is
   * emitted because valueE is still null. Once e emits 5 the combiner gets (1, 2, 3, 4, 5), and a
   * later 6 from b is recombined with the stored 1, 3, 4, 5.
   */
  public static final LiveData combineLatest5Mediator(LiveData a, LiveData b, LiveData c, LiveData d, LiveData e, Function5 combiner, boolean singleEvent) {
    MediatorLiveData result;
    // Either branch yields a MediatorLiveData, so addSource and setValue below work the same; only
    // the concrete class differs.
    if (singleEvent) {
      result = new SingleEventLiveData();
    } else {
      result = new MediatorLiveData();
    }

    // Each ObjectRef boxes one source's latest value so the lambdas can overwrite it; a null
    // element means that source has not yet delivered a usable value.
    ObjectRef valueA = new ObjectRef();
    ObjectRef valueB = new ObjectRef();
    ObjectRef valueC = new ObjectRef();
    ObjectRef valueD = new ObjectRef();
    ObjectRef valueE = new ObjectRef();
    Function1 observer1 = value -> {
      valueA.element = value;
      access$tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
      return Unit.INSTANCE;
    };
    // MediatorLiveData observes a source only while the result has active observers. Passing the
    // same LiveData instance as two sources makes the second addSource throw
    // IllegalArgumentException, since that source is already registered with a different observer.
    result.addSource(a, value -> dispatchFirstOf5(observer1, value));
    Function1 observer2 = value -> {
      valueB.element = value;
      access$tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(b, value -> dispatchSecondOf5(observer2, value));
    Function1 observer3 = value -> {
      valueC.element = value;
      access$tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(c, value -> dispatchThirdOf5(observer3, value));
    Function1 observer4 = value -> {
      valueD.element = value;
      access$tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(d, value -> dispatchFourthOf5(observer4, value));
    Function1 observer5 = value -> {
      valueE.element = value;
      access$tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(e, value -> dispatchFifthOf5(observer5, value));
    return result;
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest5Mediator$default(LiveData a, LiveData b, LiveData c, LiveData d, LiveData e, Function5 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest5Mediator(a, b, c, d, e, combiner, (mask & 64) != 0 ? false : singleEvent);
  }

  /**
   * Same scheme as the five-source version with four slots: stored values (x, y, z) plus d's first
   * value w trigger combiner(x, y, z, w), and nothing is emitted before d emits.
   */
  public static final LiveData combineLatest4Mediator(LiveData a, LiveData b, LiveData c, LiveData d, Function4 combiner, boolean singleEvent) {
    MediatorLiveData result;
    if (singleEvent) {
      result = new SingleEventLiveData();
    } else {
      result = new MediatorLiveData();
    }

    ObjectRef valueA = new ObjectRef();
    ObjectRef valueB = new ObjectRef();
    ObjectRef valueC = new ObjectRef();
    ObjectRef valueD = new ObjectRef();
    Function1 observer1 = value -> {
      valueA.element = value;
      access$tryEmit4(valueA, valueB, valueC, valueD, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(a, value -> dispatchFirstOf4(observer1, value));
    Function1 observer2 = value -> {
      valueB.element = value;
      access$tryEmit4(valueA, valueB, valueC, valueD, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(b, value -> dispatchSecondOf4(observer2, value));
    Function1 observer3 = value -> {
      valueC.element = value;
      access$tryEmit4(valueA, valueB, valueC, valueD, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(c, value -> dispatchThirdOf4(observer3, value));
    Function1 observer4 = value -> {
      valueD.element = value;
      access$tryEmit4(valueA, valueB, valueC, valueD, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(d, value -> dispatchFourthOf4(observer4, value));
    return result;
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest4Mediator$default(LiveData a, LiveData b, LiveData c, LiveData d, Function4 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest4Mediator(a, b, c, d, combiner, (mask & 32) != 0 ? false : singleEvent);
  }

  /**
   * Three-source variant: each observer writes its own slot, then tryEmit3 decides whether all
   * three are present.
   */
  public static final LiveData combineLatest3Mediator(LiveData a, LiveData b, LiveData c, Function3 combiner, boolean singleEvent) {
    MediatorLiveData result;
    if (singleEvent) {
      result = new SingleEventLiveData();
    } else {
      result = new MediatorLiveData();
    }

    ObjectRef valueA = new ObjectRef();
    ObjectRef valueB = new ObjectRef();
    ObjectRef valueC = new ObjectRef();
    Function1 observer1 = value -> {
      valueA.element = value;
      access$tryEmit3(valueA, valueB, valueC, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(a, value -> dispatchFirstOf3(observer1, value));
    Function1 observer2 = value -> {
      valueB.element = value;
      access$tryEmit3(valueA, valueB, valueC, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(b, value -> dispatchSecondOf3(observer2, value));
    Function1 observer3 = value -> {
      valueC.element = value;
      access$tryEmit3(valueA, valueB, valueC, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(c, value -> dispatchThirdOf3(observer3, value));
    return result;
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest3Mediator$default(LiveData a, LiveData b, LiveData c, Function3 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest3Mediator(a, b, c, combiner, (mask & 16) != 0 ? false : singleEvent);
  }

  /**
   * Two-source variant; if a emits "p" twice before b emits, only the second "p" stays in valueA
   * and is combined with b's first value.
   */
  public static final LiveData combineLatest2Mediator(LiveData a, LiveData b, Function2 combiner, boolean singleEvent) {
    MediatorLiveData result;
    if (singleEvent) {
      result = new SingleEventLiveData();
    } else {
      result = new MediatorLiveData();
    }

    ObjectRef valueA = new ObjectRef();
    ObjectRef valueB = new ObjectRef();
    Function1 observer1 = value -> {
      valueA.element = value;
      access$tryEmit2(valueA, valueB, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(a, value -> dispatchFirstOf2(observer1, value));
    Function1 observer2 = value -> {
      valueB.element = value;
      access$tryEmit2(valueA, valueB, result, combiner);
      return Unit.INSTANCE;
    };
    result.addSource(b, value -> dispatchSecondOf2(observer2, value));
    return result;
  }

  // Falls back to singleEvent = false when its mask bit is set.
  public static LiveData combineLatest2Mediator$default(LiveData a, LiveData b, Function2 combiner, boolean singleEvent, int mask, Object marker) {
    return combineLatest2Mediator(a, b, combiner, (mask & 8) != 0 ? false : singleEvent);
  }

  // Emits only once every source has delivered a non-null value.
  private static final void tryEmit3(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, MediatorLiveData result, Function3 combiner) {
    Object first = valueA.element;
    Object second = valueB.element;
    Object third = valueC.element;
    // A source that emits null clears its slot, which stops output until that source delivers a
    // non-null value again; repeated identical inputs still rerun the combiner and set a new
    // value.
    if (first != null && second != null && third != null) {
      // setValue has to run on the main thread, which holds here because LiveData delivers source
      // changes to observers on the main thread.
      result.setValue(combiner.invoke(first, second, third));
    }
  }

  /**
   * Same null gate as tryEmit3 across four slots, so the combiner is never called with a null
   * argument.
   */
  private static final void tryEmit4(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, ObjectRef valueD, MediatorLiveData result, Function4 combiner) {
    Object first = valueA.element;
    Object second = valueB.element;
    Object third = valueC.element;
    Object fourth = valueD.element;
    if (first != null && second != null && third != null && fourth != null) {
      result.setValue(combiner.invoke(first, second, third, fourth));
    }
  }

  /**
   * Two-slot form of the same gate.
   */
  private static final void tryEmit2(ObjectRef valueA, ObjectRef valueB, MediatorLiveData result, Function2 combiner) {
    Object first = valueA.element;
    Object second = valueB.element;
    if (first != null && second != null) {
      result.setValue(combiner.invoke(first, second));
    }
  }

  /**
   * Five-slot form of the same gate.
   */
  private static final void tryEmit5(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, ObjectRef valueD, ObjectRef valueE, MediatorLiveData result, Function5 combiner) {
    Object first = valueA.element;
    Object second = valueB.element;
    Object third = valueC.element;
    Object fourth = valueD.element;
    Object fifth = valueE.element;
    if (first != null && second != null && third != null && fourth != null && fifth != null) {
      result.setValue(combiner.invoke(first, second, third, fourth, fifth));
    }
  }

  /**
   * Delegates to Transformations.map: the mapper runs on each source change while the result is
   * observed, and whatever it returns, null included, becomes the result's value.
   */
  public static final LiveData map2(LiveData $this$map2, Function1 function) {
    LiveData mapped = Transformations.map($this$map2, value -> invokeMapper(function, value));
    return mapped;
  }

  private static final Object invokeMapper(Function1 function, Object it) {
    return function.invoke(it);
  }

  // Forwards mapped values of non-null source emissions only.
  public static final LiveData filterNotNull(LiveData $this$filterNotNull, Function1 function) {
    // Unlike the combiners, this always uses SingleEventLiveData as the result, with no flag to
    // choose otherwise.
    SingleEventLiveData result = new SingleEventLiveData();
    Function1 replayer = value -> {
      if (value != null) {
        // Only the source value is checked for null; a null returned by function is still set on
        // the result.
        result.setValue(function.invoke(value));
      }
      return Unit.INSTANCE;
    };
    result.addSource($this$filterNotNull, value -> dispatchFilterNotNull(replayer, value));
    return result;
  }

  private static final void dispatchFilterNotNull(Function1 function, Object it) {
    function.invoke(it);
  }

  /**
   * Delegates to Transformations.switchMap: each source emission swaps the observed LiveData for
   * the one the function returns, and a null return leaves the result without a backing source
   * until the next emission.
   */
  public static final LiveData switchMap(LiveData $this$switchMap, Function1 function) {
    LiveData switched = Transformations.switchMap($this$switchMap, value -> invokeSwitchMapper(function, value));
    return switched;
  }

  /**
   * Public bridges that let the observer lambdas reach the private tryEmit methods; each forwards
   * its arguments unchanged.
   */
  public static final void access$tryEmit3(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, MediatorLiveData result, Function3 combiner) {
    tryEmit3(valueA, valueB, valueC, result, combiner);
  }

  public static final void access$tryEmit4(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, ObjectRef valueD, MediatorLiveData result, Function4 combiner) {
    tryEmit4(valueA, valueB, valueC, valueD, result, combiner);
  }

  public static final void access$tryEmit2(ObjectRef valueA, ObjectRef valueB, MediatorLiveData result, Function2 combiner) {
    tryEmit2(valueA, valueB, result, combiner);
  }

  public static final void access$tryEmit5(ObjectRef valueA, ObjectRef valueB, ObjectRef valueC, ObjectRef valueD, ObjectRef valueE, MediatorLiveData result, Function5 combiner) {
    tryEmit5(valueA, valueB, valueC, valueD, valueE, result, combiner);
  }

  /**
   * Each dispatch helper passes one source's value straight to that source's observer lambda; the
   * helpers differ only in which source they serve.
   */
  private static final void dispatchFirstOf3(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchSecondOf3(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchThirdOf3(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFirstOf4(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchSecondOf4(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchThirdOf4(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFourthOf4(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFirstOf2(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchSecondOf2(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFirstOf5(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchSecondOf5(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchThirdOf5(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFourthOf5(Function1 function, Object it) {
    function.invoke(it);
  }

  private static final void dispatchFifthOf5(Function1 function, Object it) {
    function.invoke(it);
  }
}
