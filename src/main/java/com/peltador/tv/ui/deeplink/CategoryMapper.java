/*
 * Maps a guide response, a list of Menu objects, to the CategoryDetailData of one category id, as
 * a one-argument function that DeepLinkViewModel applies to each emitted response. Only the first
 * menu is searched. When no category there matches, an exception is thrown, which the caller's
 * stream turns into ErrorMapper's result.
 */
package com.peltador.tv.ui.deeplink;

import kotlin.collections.CollectionsKt;

import com.sellanor.core.model.CategoryOrGenre;
import com.sellanor.core.model.Menu;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import model.CategoryDetailData;

import java.util.Iterator;
import java.util.List;

final class CategoryMapper extends Lambda implements Function1 {
   final String $categoryId;

   public final CategoryDetailData toCategoryData(List response) {
      Intrinsics.checkNotNullParameter(response, "response");
      // A null or empty response, or a menu without a category list, leaves an empty list, so the
      // search below finds nothing and throws.
      Menu menuData = (Menu)CollectionsKt.firstOrNull(response);
      List<CategoryOrGenre> categories = menuData != null ? menuData.getCategoryOrGenreList() : null;
      if (categories == null) {
         categories = CollectionsKt.emptyList();
      }

      Iterator<CategoryOrGenre> iterator = categories.iterator();

      while(true) {
         Object item;
         if (iterator.hasNext()) {
            item = iterator.next();
            CategoryOrGenre it = (CategoryOrGenre)item;
            // Ids match ignoring case, so an id of Drama matches a category id of drama; the first
            // match in list order wins.
            if (!StringsKt.equals(it.getId(), this.$categoryId, true)) {
               continue;
            }
         } else {
            item = null;
         }

         CategoryOrGenre categoryData = (CategoryOrGenre)item;
         if (categoryData == null) {
            throw CategoryMapper.<RuntimeException>sneakyThrow(new Exception());
         }

         String id = categoryData.getId();
         String name = categoryData.getName();
         // Null ids or names become empty strings here.
         return new CategoryDetailData(id == null ? "" : id, name != null ? name : "");
      }
   }

   @Override
   public Object invoke(Object response) {
      return this.toCategoryData((List)response);
   }

   CategoryMapper(String categoryId) {
      super(1);
      this.$categoryId = categoryId;
   }

   // Throws a checked exception without declaring it, as the Kotlin code does.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
