package app.cache.loader;

class ResultTypeToken extends d.c.a.a.a.c.a_2<ResultLoader.Response> {
    final ResultLoader owner;

    ResultTypeToken(ResultLoader owner) {
        this.owner = owner;
    }
}
