/*
 * Decides whether the home carousel has content: Loading counts as true, a Success with a
 * non-empty list as true, and any other resource, including Failure, as false.
 */
package com.peltador.tv.ui.home;

import app.core2.Loading;
import app.core2.Resource;
import app.core2.Success;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;

final class NonEmptyResourceFilter extends Lambda implements Function1 {
  public static final NonEmptyResourceFilter INSTANCE = new NonEmptyResourceFilter();

  public final Boolean isNonEmpty(Resource it) {
    Intrinsics.checkNotNullParameter(it, "resource");
    boolean nonEmpty;
    if (it instanceof Loading) {
      nonEmpty = true;
    } else {
      nonEmpty = false;
      // Success of an empty list gives false; Success of two items gives true.
      if (it instanceof Success && !((Collection) ((Success) it).getData()).isEmpty()) {
        nonEmpty = true;
      }
    }

    return nonEmpty;
  }

  @Override
  public Object invoke(Object it) {
    return isNonEmpty((Resource) it);
  }

  NonEmptyResourceFilter() {
    super(1);
  }
}
