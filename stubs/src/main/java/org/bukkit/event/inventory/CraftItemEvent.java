// Stand-in for the Bukkit server API: a click that takes a recipe's result.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends InventoryClickEvent {
    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, HumanEntity whoClicked) {
        super(whoClicked, recipe.getResult(), null);
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
