package retrofit2.y.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import i.c0;
import i.e0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.h_2;
import retrofit2.t;

public final class GsonConverterFactory extends h_2.a {
  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static GsonConverterFactory create(Gson gson) {
    // Fails fast on a null Gson so the error surfaces here rather than on the first conversion.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  /**
   * One Gson instance is shared by every converter this factory creates, so its settings apply to
   * requests and responses alike.
   */
  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override public h_2<?, c0> c(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, t retrofit) {
    // The adapter is looked up once per call here, not per value converted; the converter reuses
    // it.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public h_2<e0, ?> d(Type type, Annotation[] annotations, t retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
