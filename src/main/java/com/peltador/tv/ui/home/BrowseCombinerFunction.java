/*
 * Wraps HomeViewModel2's private browse-row combiner as a three-argument function object so it can
 * be handed to combineLatest3. invoke casts the raw arguments, combine rejects nulls, and the call
 * is forwarded to the view model held as the receiver.
 */
package com.peltador.tv.ui.home;

import app.core2.Resource;

import com.sellanor.core.model.ApiResponse;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

final class BrowseCombinerFunction extends FunctionReference implements Function3 {
  @Override
  public Object invoke(Object rows, Object savedStates, Object response) {
    return combine((Resource) rows, (Map) savedStates, (ApiResponse) response);
  }

  public final Resource combine(Resource rows, Map savedStates, ApiResponse response) {
    Intrinsics.checkNotNullParameter(rows, "p0");
    Intrinsics.checkNotNullParameter(savedStates, "p1");
    Intrinsics.checkNotNullParameter(response, "p2");
    return HomeViewModel2.access$browseItemsDataCombiner((HomeViewModel2) this.receiver, rows, savedStates, response);
  }

  BrowseCombinerFunction(Object receiver) {
    // The receiver must be a HomeViewModel2, or the cast in combine fails; arity 3 matches the
    // three combined sources.
    super(3, receiver, HomeViewModel2.class, "browseItemsDataCombiner", "browseItemsDataCombiner(Lapp/core2/Resource;Ljava/util/Map;Lcom/sellanor/core/model/ApiResponse;)Lapp/core2/Resource;", 0);
  }
}
