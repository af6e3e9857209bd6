/*
 * Maps any Throwable from the category load to a CategoryDetailData built with no id or name
 * given, so DeepLinkViewModel's onErrorReturn emits that instead of an error. One shared stateless
 * INSTANCE serves every load.
 */
package com.peltador.tv.ui.deeplink;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import model.CategoryDetailData;

final class ErrorMapper extends Lambda implements Function1 {
   public static final ErrorMapper INSTANCE;

   public final CategoryDetailData toErrorData(Throwable it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // The error itself is not inspected.
      return new CategoryDetailData((String)null, (String)null, 3, (DefaultConstructorMarker)null);
   }

   @Override
   public Object invoke(Object error) {
      return this.toErrorData((Throwable)error);
   }

   ErrorMapper() {
      super(1);
   }

   static {
      INSTANCE = new ErrorMapper();
   }
}
