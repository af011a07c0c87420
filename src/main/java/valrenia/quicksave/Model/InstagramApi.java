/*
 * Holds a GraphQuery, which in turn holds the ShortCodeMedia.
 */
package valrenia.quicksave.Model;

public class InstagramApi {
    private GraphQuery graphql;

    public GraphQuery getGraphql() {
        return graphql;
    }

    public void setGraphql(GraphQuery graphql) {
        this.graphql = graphql;
    }
}
