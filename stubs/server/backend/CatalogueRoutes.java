/*
 * Registers authenticated catalogue handlers and two open handlers on the Backend; each reads
 * request fields and answers through Routes envelopes built from the shared Store's products,
 * characteristics, categories and guiders data. Search keeps the products matching the category
 * code prefix, every wanted characteristic and each keyword word, sorts them by the chosen SORTS
 * entry, cuts pages of PAGE_SIZE, and counts facets over all the hits. The cartridge-guide
 * handlers collect product codes from guider models into an insertion-ordered set and turn them
 * into product lines of quantity one. The /img/ and /doc/ handlers build a single-colour PNG from
 * the hash of the path and a one-page PDF titled from the matching product document.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the back-end replacement (see Backend).
 *
 * Catalogue search (keyword, category, characteristics, sort, pages), product details and units,
 * the cartridge guides, and the pictures and documents the catalogue links to.
 */
public class CatalogueRoutes {

    static final int PAGE_SIZE = 3;
    /** The sorts offered: id, name. */
    static final String[][] SORTS = {{"1", "Relevance"}, {"2", "Price: low to high"}, {"3", "Price: high to low"}, {"4", "Name"}};

    static void register(Backend backend) {
        final Store store = backend.store();
        final String services = Backend.WS + "/services/";
        backend.auth(services + "WS_SearchListProduct", r -> search(store, r));
        backend.auth(services + "WS_DetailProduct", r -> detail(store, r));
        backend.auth(services + "WS_ListUom", r -> {
            JsonObject product = Routes.product(store, r.get("productCode"));
            if (product == null) {
                return Routes.error("ERR_232", "This product is not in the catalogue.");
            }
            JsonObject result = new JsonObject();
            result.addProperty("productCode", Store.str(product, "code"));
            result.addProperty("uomCode", r.get("uomCode"));
            JsonArray uoms = new JsonArray();
            for (JsonElement uom : product.getAsJsonArray("uoms")) {
                uoms.add(Routes.uomEntity(uom.getAsJsonObject(), r.user()));
            }
            result.add("uoms", uoms);
            return Routes.ok(result);
        });
        backend.auth(services + "WS_GuidersBrands", r -> Routes.ok(named("mBrands", store.object("guiders").get("brands"))));
        backend.auth(services + "WS_GuidersModels", r -> Routes.ok(named("mModelList", models(store, r.get("brandId", "")))));
        backend.auth(services + "WS_GuidersSearch", r -> {
            Set<String> codes = new LinkedHashSet<>();
            JsonObject model = Store.find(models(store, r.get("brand", "")), "mCode", r.get("guiderModel"));
            if (model != null) {
                model.getAsJsonArray("products").forEach(code -> codes.add(code.getAsString()));
            }
            return cartridges(store, codes, r.user());
        });
        backend.auth(services + "WS_GuidersSearchReference", r -> {
            String keyword = r.get("keyword", "").trim().toLowerCase();
            Set<String> codes = new LinkedHashSet<>();
            for (String brand : store.object("guiders").getAsJsonObject("models").keySet()) {
                for (JsonElement element : models(store, brand)) {
                    for (JsonElement code : element.getAsJsonObject().getAsJsonArray("products")) {
                        JsonObject product = Routes.product(store, code.getAsString());
                        if (!keyword.isEmpty() && (Store.str(element.getAsJsonObject(), "mDescription").toLowerCase().contains(keyword)
                                || searchText(product).contains(keyword))) {
                            codes.add(code.getAsString());
                        }
                    }
                }
            }
            return cartridges(store, codes, r.user());
        });
        backend.open("/img/", r -> new Backend.Raw("image/png", png(r.path)));
        backend.open("/doc/", r -> new Backend.Raw("application/pdf", pdf(store, r.path.substring("/doc/".length()))));
    }

    /**
     * The products of the category (code prefix) holding every characteristic asked and every
     * word of the keyword, sorted, one page of them, with the facets of all the hits and the
     * request echoed. No hit answers ERR_231, unless a catalogue word looks like the keyword: it
     * then comes back as the suggested word.
     */
    static JsonObject search(Store store, Backend.Request r) {
        String keyword = r.get("keyword", "").trim();
        String category = r.get("filterIn.codeSub2Category", "");
        List<String> wanted = new ArrayList<>();
        for (String id : r.get("filterIn.idCharacteristic", "").split(",")) {
            if (!id.isEmpty()) {
                wanted.add(id);
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : store.array("products")) {
            JsonObject product = element.getAsJsonObject();
            List<String> has = new ArrayList<>();
            product.getAsJsonArray("characteristics").forEach(id -> has.add(id.getAsString()));
            boolean matches = Store.str(product, "category").startsWith(category) && has.containsAll(wanted);
            for (String word : keyword.toLowerCase().split("\\s+")) {
                matches &= searchText(product).contains(word);
            }
            if (matches) {
                hits.add(product);
            }
        }
        String suggestion = hits.isEmpty() ? suggestion(store, keyword.toLowerCase()) : null;
        if (hits.isEmpty() && suggestion == null) {
            return Routes.error("ERR_231", "No product matches your search.");
        }
        String[] sort = SORTS[0];
        for (String[] each : SORTS) {
            if (each[0].equals(r.get("sort.idSort"))) {
                sort = each;
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> Store.num(Routes.uom(p, null), "price"));
        hits.sort("2".equals(sort[0]) ? byPrice : "3".equals(sort[0]) ? byPrice.reversed()
                : "4".equals(sort[0]) ? Comparator.comparing(p -> Store.str(p, "name")) : (a, b) -> 0);
        int page = Integer.parseInt(r.get("nbPagination", "1"));
        JsonArray products = new JsonArray();
        for (JsonObject product : hits.subList(Math.min(hits.size(), (page - 1) * PAGE_SIZE), Math.min(hits.size(), page * PAGE_SIZE))) {
            products.add(Routes.smallProduct(store, product, null, r.user()));
        }
        JsonObject sortEntity = new JsonObject();
        sortEntity.addProperty("idSort", sort[0]);
        sortEntity.addProperty("nameSort", sort[1]);
        JsonArray sorts = new JsonArray();
        for (String[] each : SORTS) {
            JsonObject item = new JsonObject();
            item.addProperty("idSort", each[0]);
            item.addProperty("nameSort", each[1]);
            sorts.add(item);
        }
        JsonArray characteristics = new JsonArray();
        for (JsonElement element : store.array("characteristics")) {
            JsonObject characteristic = element.getAsJsonObject();
            int count = 0;
            for (JsonObject hit : hits) {
                count += hit.getAsJsonArray("characteristics").contains(characteristic.get("id")) ? 1 : 0;
            }
            JsonObject facet = new JsonObject();
            facet.add("idCharacteristic", characteristic.get("id"));
            facet.add("nameCharacteristic", characteristic.get("name"));
            facet.addProperty("numberCharacteristicProduct", count);
            characteristics.add(facet);
        }
        JsonObject filterOut = new JsonObject();
        filterOut.add("categories", categoryFacets(store.array("categories"), hits));
        filterOut.add("characteristics", characteristics);
        filterOut.addProperty("totalHits", hits.size());
        filterOut.add("sort", sortEntity);
        JsonObject filters = new JsonObject();
        filters.addProperty("codeSub2Category", category);
        filters.add("idCharacteristic", Backend.GSON.toJsonTree(wanted));
        JsonObject filterIn = new JsonObject();
        filterIn.addProperty("nbPagination", page);
        filterIn.addProperty("keyword", keyword);
        filterIn.add("sort", sortEntity);
        filterIn.add("filterIn", filters);
        JsonObject result = new JsonObject();
        result.add("products", products);
        result.addProperty("maxPagination", Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        result.addProperty("replaceWord", suggestion);
        result.add("sorts", sorts);
        result.add("filterOut", filterOut);
        result.add("filterIn", filterIn);
        result.addProperty("searchInformationMessage", keyword.isEmpty() ? null : hits.size() + " results for \"" + keyword + "\"");
        return Routes.ok(result);
    }

    /** What a keyword is looked for in: name, code, customer reference and brand. */
    static String searchText(JsonObject product) {
        return (Store.str(product, "name") + " " + Store.str(product, "code") + " " + Store.str(product, "custRef") + " "
                + Store.str(product, "brand")).toLowerCase();
    }

    /** A word of the product names starting like the keyword (its first three letters), or null. */
    static String suggestion(Store store, String keyword) {
        if (keyword.length() >= 3) {
            for (JsonElement product : store.array("products")) {
                for (String word : Store.str(product.getAsJsonObject(), "name").toLowerCase().split("[^a-z0-9]+")) {
                    if (word.startsWith(keyword.substring(0, 3))) {
                        return word;
                    }
                }
            }
        }
        return null;
    }

    /** The category tree cut to the branches holding hits, each with its number of hits. */
    static JsonArray categoryFacets(JsonArray tree, List<JsonObject> hits) {
        JsonArray result = new JsonArray();
        for (JsonElement element : tree) {
            JsonObject category = element.getAsJsonObject();
            int count = 0;
            for (JsonObject hit : hits) {
                count += Store.str(hit, "category").startsWith(Store.str(category, "code")) ? 1 : 0;
            }
            if (count > 0) {
                JsonObject facet = new JsonObject();
                facet.add("code", category.get("code"));
                facet.add("description", category.get("description"));
                facet.addProperty("numberCategoryProduct", count);
                if (category.has("childrens")) {
                    facet.add("childrens", categoryFacets(category.getAsJsonArray("childrens"), hits));
                }
                result.add(facet);
            }
        }
        return result;
    }

    /**
     * The product page (DetailProductEntity): the catalogue entry with its pictures, brand logo,
     * pictograms, description, stickers, documents and the basket line holding it.
     */
    static JsonObject detail(Store store, Backend.Request r) {
        JsonObject product = Routes.product(store, r.get("productCode"));
        if (product == null) {
            return Routes.error("ERR_232", "This product is not in the catalogue.");
        }
        JsonObject entity = Routes.smallProduct(store, product, r.get("uomCode"), r.user());
        String code = Store.str(product, "code");
        String pictures = Backend.baseUrl() + "/img/" + code;
        JsonObject promo = entity.getAsJsonArray("vistexData").size() > 0 ? product.getAsJsonObject("promo") : null;
        entity.addProperty("productDescription", Store.str(product, "description"));
        entity.addProperty("discountMessage", promo == null ? "" : Store.str(promo, "description"));
        entity.add("urlPictures", Backend.GSON.toJsonTree(new String[]{pictures + ".png", pictures + "-2.png", pictures + "-3.png"}));
        entity.add("urlBrandLogos", Backend.GSON.toJsonTree(new String[]{Backend.baseUrl() + "/img/brand-" + Store.str(product, "brand") + ".png"}));
        entity.add("urlAllPictograms", entity.get("urlPictograms"));
        entity.addProperty("htmlDescription", "<p>" + Store.str(product, "description") + "</p><p>Brand: " + Store.str(product, "brand") + "</p>");
        entity.addProperty("newSticker", false);
        entity.addProperty("goodValueSticker", promo != null);
        JsonObject line = Store.find(Routes.basket(store, Store.str(r.user(), "idBasket")).getAsJsonArray("lines"), "productCode", code);
        if (line != null) {
            entity.add("idLigne", line.get("idLigne"));
        }
        JsonArray documentation = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("documents")) {
            JsonObject document = new JsonObject();
            document.add("description", element.getAsJsonObject().get("description"));
            document.addProperty("urldocumentation", Backend.baseUrl() + "/doc/" + Store.str(element.getAsJsonObject(), "file"));
            documentation.add(document);
        }
        entity.add("documentation", documentation);
        if (promo == null) {
            // Without a promotion there is no default promotion picture to show.
            entity.remove("vistexDataDefault");
        }
        return Routes.ok(entity);
    }

    static JsonArray models(Store store, String brand) {
        JsonObject models = store.object("guiders").getAsJsonObject("models");
        return models.has(brand) ? models.getAsJsonArray(brand) : new JsonArray();
    }

    static JsonObject named(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value.deepCopy());
        return object;
    }

    /** The cartridges found, as lines of one unit; none found answers INFO_100 (no reference). */
    static JsonObject cartridges(Store store, Set<String> codes, JsonObject user) {
        JsonArray products = new JsonArray();
        for (String code : codes) {
            JsonObject line = new JsonObject();
            line.addProperty("productCode", code);
            line.addProperty("quantity", 1);
            products.add(Routes.productLine(store, line, user));
        }
        JsonObject result = named("products", products);
        return codes.isEmpty() ? Routes.envelope("SUCCESS", "INFO_100", "No cartridge matches this search.", result) : Routes.ok(result);
    }

    /** An 8 x 8 PNG of one colour computed from the picture's name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 8; y++) {
                deflater.write(0);
                for (int x = 0; x < 8; x++) {
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(8);
        ihdr.writeInt(8);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A one-page PDF naming the document and its product. */
    static byte[] pdf(Store store, String file) {
        String title = file;
        for (JsonElement product : store.array("products")) {
            JsonObject document = Store.find(product.getAsJsonObject().getAsJsonArray("documents"), "file", file);
            if (document != null) {
                title = Store.str(document, "description") + ": " + Store.str(product.getAsJsonObject(), "name");
            }
        }
        String text = "BT /F1 18 Tf 50 780 Td (" + title.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
